package com.alvavio.android.view;

// SKELETON placeholder so the tree compiles while the real screen is written; replaced by its issue.
public class AddPalletActivity extends androidx.appcompat.app.AppCompatActivity {
}
