/*
 * Copies the back button and FAQ list views from the inflated layout into FAQActivity's fields
 * when bind runs, and clears both fields in unbind. Each lookup is required, so a layout missing
 * either id makes bind fail instead of leaving a field null.
 */
package cn.com.syretix.gosky.addgcactivity.leftmenu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.com.syretix.gosky.R;

public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
    view = finder.findRequiredView(source, R.id.lv_faq_list, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.lv_faq_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBtnBack = null;
    target.mListView = null;
  }
}
