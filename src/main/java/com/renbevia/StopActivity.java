package com.renbevia;

import android.content.Intent;
import android.os.Bundle;

import com.android.blast.tv.ex.R;

public class StopActivity extends BaseActivity {
  @Override
  public void onBackPressed() {
    Intent resultIntent = new Intent();
    // It is set before super.onBackPressed finishes the activity, so the caller receives it.
    setResult(RESULT_OK, resultIntent);
    super.onBackPressed();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.stop_layout);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }
}
