/*
 * Connects a MemberFenbuFragment to the views of its inflated layout. The binding looks up the pie
 * chart, its container, the two gender text views and two more containers by id, and stores them
 * in the fragment's fields. Its unbind sets those fields to null, so the fragment stops holding
 * the views of a destroyed layout.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.PieChart;

public class MemberFenbuFragment$$ViewBinder<T extends MemberFenbuFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MemberFenbuBinding<>(target, finder, source);
  }

  protected static class MemberFenbuBinding<T extends MemberFenbuFragment> implements Unbinder {
    protected T target;

    /**
     * Here source is the fragment's root view, passed from ButterKnife.bind(this, view) in
     * onCreateView. Each lookup fails with an exception naming the field if the id is missing or
     * the view has the wrong type.
     */
    protected MemberFenbuBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.piechart = finder.findRequiredViewAsType(source, R.id.piechart, "field 'piechart'", PieChart.class);
      target.arcLl = finder.findRequiredViewAsType(source, R.id.arc_ll, "field 'arcLl'", LinearLayout.class);
      target.manText = finder.findRequiredViewAsType(source, R.id.man_text, "field 'manText'", TextView.class);
      target.womanText = finder.findRequiredViewAsType(source, R.id.woman_text, "field 'womanText'", TextView.class);
      target.membersumLl = finder.findRequiredViewAsType(source, R.id.membersum_ll, "field 'membersumLl'", LinearLayout.class);
      target.agefenbuLl = finder.findRequiredViewAsType(source, R.id.agefenbu_ll, "field 'agefenbuLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.piechart = null;
      target.arcLl = null;
      target.manText = null;
      target.womanText = null;
      target.membersumLl = null;
      target.agefenbuLl = null;

      this.target = null;
    }
  }
}
