package com.renbevia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melmeria.datas.MeanParser;

import locale.LocaleHelper;
import navigation.FragmentStack;

/**
 * Activity base that wraps the base context with LocaleHelper and runs the destroy and stop hooks
 * through one-shot guards.
 */
public class BaseActivity extends FragmentActivity {
  private boolean actRestarted;
  private Handler handler;
  private boolean autoStart;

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
    return super.getResources();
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

  public void enableAutoStart(boolean enable) {
    autoStart = enable;
  }

  /** Shows a page over the whole window, on the overlay stack; the back key takes it off again. */
  public void changeFragment(Fragment fragment) {
    FragmentStack.getInstance().push(fragment);
    getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
  }

  /** Opens what a voice command asks for; true when it was opened. This screen opens nothing. */
  public boolean handleAppLunch(MeanParser meanParser, Bundle bundle) {
    return false;
  }

  /** Drops the messages still waiting for this screen. */
  public void cleanUp() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /** Closes this screen and every screen below it in the task. */
  public void finishAll() {
    finishAffinity();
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
