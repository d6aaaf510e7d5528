/*
 * Shows FlagDataInfo items as toggleable TagViews inside a TagLayout, keeping the tags list in
 * step with the inflated views so that selections can be read back from the model. Each addTag
 * overload ends in addTagView. That method inflates a layout picked by isDefault, binds the model
 * object as the view tag and installs a check listener that caps the selection at three. Clicks
 * and check changes go to the optional listeners. The getSelected methods scan the checked flags
 * to build id strings, tag lists or a distinct user count.
 */
package com.evdavel.jxmanagerA.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;
import com.evdavel.jxmanagerA.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TagListItemsView extends TagLayout implements View.OnClickListener {
    /**
     * The model list is kept in the same order as the added views; the selection queries read
     * checked flags from here, not from the views.
     */
    private final List<FlagDataInfo> tags = new ArrayList<>();
    private OnTagCheckedChangedListener onTagCheckedChangedListener;
    private OnTagClickListener onTagClickListener;
    private boolean deleteMode;
    private int tagViewBackgroundRes;
    private int tagViewTextColorRes;
    private boolean isDefault = true;

    public TagListItemsView(Context context) {
        super(context);
        init();
    }

    public TagListItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListItemsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    public View getTagView(Tag tag) {
        return findViewWithTag(tag);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            // The view tag is the FlagDataInfo set in addTagView, so the cast holds for views this
            // class created.
            FlagDataInfo tag = (FlagDataInfo) v.getTag();
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick((TagView) v, tag);
            }
        }
    }

    private int getSelectedTagsCount() {
        int count = 0;
        for (FlagDataInfo tag:tags) {
            if (tag.isChecked())
                count ++;
        }
        return count;
    }

    /**
     * Joins the ids of checked tags with commas and trims the trailing one: ids 4 and 7 give
     * "4,7", and nothing checked gives an empty string.
     */
    public String getSelectedTags() {
        String tagIds = "";
        for (FlagDataInfo tag:tags) {
            if (tag.isChecked())
                tagIds += tag.getFlagId() + ",";
        }
        if (tagIds.length() > 0) {
            tagIds = tagIds.substring(0, tagIds.length() - 1);
        }
        return tagIds;
    }

    /**
     * Counts distinct users across all checked tags, comparing by getId, and appends the 人 suffix.
     * For example, tag A with users 1 and 2 plus tag B with users 2 and 3 gives 3.
     */
    public String getSelectedUserNumber() {
        List<GroupUserInfo> list = new ArrayList<>();
        int number = 0;
        for (int i = 0; i < tags.size(); i++) {
            FlagDataInfo tag = tags.get(i);
            if (tag.isChecked()) {
                List<GroupUserInfo> infos = tag.getList();
                for (GroupUserInfo info: infos) {
                    Boolean equals = false;
                    // This is a linear scan of the users already counted, so the cost grows with
                    // the square of the user count.
                    for(GroupUserInfo info2: list){
                        if(info2.getId().equals(info.getId())){
                            equals = true;
                            break;
                        }
                    }
                    if(!equals) {
                        list.add(info);
                        number += 1;
                    }
                }
            }
        }
        return number+"人";
    }

    public List<FlagDataInfo> getTags() {
        // Returns the live internal list, so changes made by callers affect the selection queries.
        return tags;
    }

    public List<FlagDataInfo> getSelectTagList() {
        List<FlagDataInfo> list = new ArrayList<>();
        for (FlagDataInfo tag:tags) {
            if (tag.isChecked())
                list.add(tag);
        }
        return list;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }
    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener tagCheckedChangedListener) {
        this.onTagCheckedChangedListener = tagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTagViewBackgroundRes(int tagViewBackgroundRes) {
        this.tagViewBackgroundRes = tagViewBackgroundRes;
    }

    public void setTagViewTextColorRes(int tagViewTextColorRes) {
        this.tagViewTextColorRes = tagViewTextColorRes;
    }


    public void addTag(FlagDataInfo tag, boolean checkedEnable, final int position) {
        this.tags.add(tag);
        addTagView(tag, checkedEnable, position);
    }

    public void addTag(FlagDataInfo tag, boolean checkedEnable) {
        // Position defaults to 0 here, so check-change listeners see a real index only for tags
        // added through setTags.
        addTag(tag,checkedEnable,0);
    }

    public void addTag(FlagDataInfo tag) {
        addTag(tag, false);
    }


    private void addTagView(FlagDataInfo tag, boolean checkedEnable, final int position) {
        final FlagDataInfo info = tag;
        View tagView;
        // The layout is chosen as each tag is added, so setDefault must be called before adding
        // tags for it to take effect.
        if (isDefault) {
            tagView = View.inflate(getContext(), R.layout.tag, null);
        } else {
            tagView = View.inflate(getContext(), R.layout.tag_black, null);
        }
        final TagView view = (TagView) tagView.findViewById(R.id.tagView);
        view.setText(tag.getFlagName());
        view.setTag(tag);
        // The first tag added with no background set stores tag_bg in the field, so later tags
        // reuse it.
        if (tagViewBackgroundRes == 0) {
            this.tagViewBackgroundRes = R.drawable.tag_bg;
            view.setBackgroundResource(this.tagViewBackgroundRes);
        } else {
            view.setBackgroundResource(this.tagViewBackgroundRes);
        }
        view.setChecked(tag.isChecked());
        // checkedEnable goes to setEnabled, not to TagView.setCheckEnable, so a false value blocks
        // user toggling while the stored checked state is still shown.
        view.setEnabled(checkedEnable);
        view.setOnClickListener(this);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The model is updated first so that getSelectedTagsCount includes this tag. A
                // fourth check is then rolled back on both the model and the view, and a toast is
                // shown.
                info.setChecked(isChecked);
                // At most 3 tags may be selected
                if (getSelectedTagsCount() > 3) {
                    info.setChecked(false);
                    // While TagView checking is enabled, this re-enters the listener with
                    // isChecked false, so the external listener is also notified of the rollback.
                    view.setChecked(false);
                    ToastUtil.showLongToast("最多只能选3个标签");
                }
                if (onTagCheckedChangedListener != null) {
                    onTagCheckedChangedListener.onTagCheckedChanged((TagView) buttonView, tag, position);
                }
            }
        });
        this.addView(tagView);
    }

    public void addTag(int tagId, String tagName) {
        addTag(tagId, tagName, false);
    }

    public void addTag(int tagId, String tagName, boolean checkedEnable) {
        addTag(new FlagDataInfo(tagId, tagName), checkedEnable);
    }

    public void addTags(List<FlagDataInfo> tags) {
        addTags(tags, false);
    }

    public void addTags(List<FlagDataInfo> tags, boolean checkedEnable) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkedEnable);
        }
    }

    public void addTags(List<? extends Tag> tags, Boolean checkedEnable) {
        // Overload resolution picks this same method
        addTags(tags, checkedEnable);
    }

    public void setTags(List<? extends FlagDataInfo> tags, boolean checkedEnable) {
        // Views and model are both cleared before refilling, and each tag gets its index in the
        // new list as its position.
        this.removeAllViews();
        this.tags.clear();
        for (int i = 0; i < tags.size(); i++) {
            FlagDataInfo t = tags.get(i);
            this.addTag(t, checkedEnable,i);
        }

    }

    public void removeTag(Tag tag) {
        // List removal matches by equals, and the view is located through the same object stored
        // as its view tag.
        this.tags.remove(tag);
        this.removeView(getTagView(tag));
    }

    public interface OnTagClickListener {
        void onTagClick(TagView tv, FlagDataInfo tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tv, FlagDataInfo tag, int position);
    }
}
