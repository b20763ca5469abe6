package com.alvavio.android.view;

// SKELETON placeholder so the tree compiles while the real screen is written; replaced by its issue.
public class TrackingLogActivity extends androidx.appcompat.app.AppCompatActivity {
}
