package com.alvavio.android.utility;

/**
 * The server's error body {"name":...,"message":...,"code":...,"status":...}; only the name is read.
 */
public class ApiError {
    String name;

    public String getName() {
        return name;
    }
}
