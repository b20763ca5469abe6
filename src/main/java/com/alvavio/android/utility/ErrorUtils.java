package com.alvavio.android.utility;

import com.alvavio.android.network.ServiceGenerator;

import java.lang.annotation.Annotation;

import retrofit2.Response;

public class ErrorUtils {
    /**
     * Reads a non-2xx reply's error body as an ApiError; a body that cannot be read gives an
     * ApiError named after the HTTP status message.
     */
    public static ApiError parseError(Response<?> response) {
        try {
            return ServiceGenerator.retrofit().<ApiError>responseBodyConverter(ApiError.class, new Annotation[0]).convert(response.errorBody());
        } catch (Exception e) {
            ApiError error = new ApiError();
            error.name = response.message();
            return error;
        }
    }
}
