/*
 * Handles the search action from the soft keyboard on the home screen. It sets the focus state of
 * the search view, hides the keyboard, and, when the text is not empty, opens a VodFragment with
 * the query. Other editor actions do nothing.
 */
package app.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import account.FocusHelper;

public final class SearchEditorListener implements TextView.OnEditorActionListener {
  public final HomeFragment homeFragment;

  public SearchEditorListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    HomeFragment home = this.homeFragment;
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      FocusHelper.getInstance().setViewFocus(home.mViewDataBinding.homeSearchV, true, false);
      InputMethodManager manager = ContextCompat.getSystemService(home.requireContext(), InputMethodManager.class);
      textView.getText().toString();
      if (manager != null) {
        manager.hideSoftInputFromWindow(home.mViewDataBinding.homeSearchV.getWindowToken(), 0);
      }
      if (!TextUtils.isEmpty(textView.getText().toString())) {
        String searchStr = textView.getText().toString();
        Bundle bundle = new Bundle();
        // The result fragment receives load type 101 and the typed text as arguments. An empty
        // query opens nothing.
        bundle.putInt("load_datas", 101);
        bundle.putString("load_datas_1", searchStr);
        Fragment resultFragment = new VodFragment();
        resultFragment.setArguments(bundle);
        home.showFragment(resultFragment);
      }
    }
    // Returning true consumes every action, search or not, so the default editor handling never
    // runs.
    return true;
  }
}
