/*
 * Binds the review screen's views to its activity. It looks up five required views in the given
 * source and stores two of them in the activity's image-button fields. Clicks on all five go to
 * the activity's single onClick method, which tells them apart by view id. unbind clears only the
 * two stored fields.
 */
package cn.com.syretix.gosky.features.browser;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.syretix.gosky.R;

public class ReviewActivity$$ViewBinder<T extends ReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, so a missing id fails
    // with a message naming them.
    view = finder.findRequiredView(source, R.id.review_card_photo_button, "field 'mCardPhotoButton' and method 'onClick'");
    target.mCardPhotoButton = finder.castView(view, R.id.review_card_photo_button, "field 'mCardPhotoButton'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.review_card_video_button, "field 'mCardVideoButton' and method 'onClick'");
    target.mCardVideoButton = finder.castView(view, R.id.review_card_video_button, "field 'mCardVideoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view and the next two only get a click listener; the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.review_back_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.review_photo_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.review_video_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * The click listeners stay on their views; only the two stored field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mCardPhotoButton = null;
    target.mCardVideoButton = null;
  }
}
