package app.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import compat.ServiceLocator;
import account.FocusHelper;

/**
 * Handles the search action of the soft keyboard for the home fragment's search box.
 */
public final class SearchEditorListener implements TextView.OnEditorActionListener {
  public final HomeFragment homeFragment;

  public SearchEditorListener(HomeFragment homeFragment) {
    this.homeFragment = homeFragment;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    HomeFragment home = this.homeFragment;
    if (i == EditorInfo.IME_ACTION_SEARCH) {
      FocusHelper.getInstance().setViewFocus(home.getBinding().searchEditV, true, false);
      InputMethodManager manager = ServiceLocator.getSystemService(home.b0(), InputMethodManager.class);
      textView.getText().toString();
      if (manager != null) {
        manager.hideSoftInputFromWindow(home.getBinding().searchEditV.getWindowToken(), 0);
      }
      // Empty text only moves focus and hides the keyboard. A non-empty query opens a result
      // fragment with load type 101 and the query as its arguments.
      if (!TextUtils.isEmpty(textView.getText().toString())) {
        String searchStr = textView.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putInt("load_datas", 101);
        bundle.putString("load_datas_1", searchStr);
        Fragment resultFragment = new SearchResultFragment();
        resultFragment.setArguments(bundle);
        home.openFragment(resultFragment);
      }
    }
    // Always returns true, so any editor action is consumed, including actions other than search.
    return true;
  }
}
