/*
 * Fills LanguageSelectActivity's back button and language list fields from the layout ids btn_back
 * and lv_language_select when bind runs, and nulls both in unbind. Both lookups are required, so a
 * layout lacking either id makes bind fail rather than leave a field null.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

public class LanguageSelectActivity$$ViewBinder<T extends LanguageSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.lv_language_select, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_language_select, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mListView = null;
  }
}
