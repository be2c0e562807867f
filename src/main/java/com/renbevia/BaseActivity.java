package com.renbevia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import locale.LocaleHelper;

/**
 * Activity base that wraps the base context with LocaleHelper and runs the destroy and stop hooks
 * through one-shot guards.
 */
public class BaseActivity extends FragmentActivity {
  private boolean actRestarted;
  private Handler handler;

  public boolean execDestroyed;
  public boolean execStoped;

  /**
   * Runs onDestroyInternal at most once per instance, even when called directly and then again
   * from onDestroy.
   */
  public final void destroyOnce() {
    if (!execDestroyed) {
      execDestroyed = true;
      onDestroyInternal();
      return;
    }
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    return resources;
  }

  public Handler getParentHandler() {
    return handler;
  }

  public boolean isActRestarted() {
    return actRestarted;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyOnce();
  }

  // Runs at most once when the activity is destroyed; subclasses may override.
  public void onDestroyInternal() {
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Re-arms the stop guard on each start, so the next onStop runs onStopInternal again.
    execStoped = false;
  }

  @Override
  public final void onStop() {
    super.onStop();
    stopOnce();
  }

  // Runs once per stop after each start; subclasses may override.
  public void onStopInternal() {
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  public void setActRestarted(boolean actRestarted) {
    this.actRestarted = actRestarted;
  }

  /**
   * Runs onStopInternal at most once between two starts.
   */
  public final void stopOnce() {
    if (!execStoped) {
      execStoped = true;
      onStopInternal();
      return;
    }
  }

  @Override
  public final void attachBaseContext(Context context) {
    // The context must be wrapped before it reaches super; final so subclasses cannot skip the
    // wrapping.
    super.attachBaseContext(LocaleHelper.wrap(context));
  }
}
