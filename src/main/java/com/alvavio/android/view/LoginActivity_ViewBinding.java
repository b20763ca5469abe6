/*
 * Binds the login layout into a LoginActivity. The version label, progress bar and login button
 * become fields; the login button calls login and the logo image calls selectServer. The username
 * and password fields are collected into form_login. unbind nulls those fields and detaches both
 * click listeners, and it may run only once.
 */
package com.alvavio.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvavio.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View view7f09007b;
    private View view7f09013f;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.tv_version_apps = Utils.findRequiredViewAsType(source, R.id.tv_version_apps, "field 'tv_version_apps'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The login button is both a field and a click target. It is looked up once as a View,
        // then cast to Button, and the cast throws if the view has another type.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'login'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        view7f09007b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView3, "method 'selectServer'");
        view7f09013f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.selectServer();
            }
        });
        // The list order, username then password, is the order LoginActivity.login indexes by.
        // listFilteringNull drops null entries, but both lookups are required and throw rather
        // than return null.
        target.form_login = Utils.listFilteringNull(
                Utils.<EditText>findRequiredViewAsType(source, R.id.et_username, "field 'form_login'", EditText.class),
                Utils.<EditText>findRequiredViewAsType(source, R.id.et_password, "field 'form_login'", EditText.class)
        );
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_version_apps = null;
        target.progressBar = null;
        target.btn_login = null;
        target.form_login = null;

        // Clearing both listeners drops their references to the activity.
        view7f09007b.setOnClickListener(null);
        view7f09007b = null;
        view7f09013f.setOnClickListener(null);
        view7f09013f = null;
    }
}
