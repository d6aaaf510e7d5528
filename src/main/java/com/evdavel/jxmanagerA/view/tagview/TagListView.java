/*
 * Keeps the same tag list as the multi-select variant, but with single selection. Each check
 * change clears the checked flag on every FlagDataInfo before recording the new state of the
 * tapped one. The addTag overloads append to the model list and inflate a TagView bound to it, and
 * the getSelected methods read back the checked flags. Click and check events go to the optional
 * listeners.
 */
package com.evdavel.jxmanagerA.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends TagLayout implements View.OnClickListener {
    /**
     * Kept in the order the views were added; the check listener resets flags across this whole
     * list.
     */
    private final List<FlagDataInfo> tags = new ArrayList<>();
    private OnTagCheckedChangedListener onTagCheckedChangedListener;
    private OnTagClickListener onTagClickListener;
    private boolean deleteMode;
    private int tagViewBackgroundRes = 0;
    private int tagViewTextColorRes;
    private boolean isDefault = true;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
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
            // The cast relies on addTagView storing the FlagDataInfo as the view tag.
            FlagDataInfo tag = (FlagDataInfo) v.getTag();
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick((TagView) v, tag);
            }
        }
    }

    /**
     * Returns the comma-joined ids of the checked tags without a trailing comma: "5" when only id
     * 5 is checked, or an empty string when none are.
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
     * Each distinct getId across the checked tags is counted once: a tag holding users 1, 1 and 2
     * counts 2.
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
        return tags;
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
        // Uses position 0; only setTags passes each tag's real index to the check listener.
        addTag(tag,checkedEnable,0);
    }

    public void addTag(FlagDataInfo tag) {
        addTag(tag, false);
    }


    private void addTagView(FlagDataInfo tag, boolean checkedEnable, final int position) {
        final FlagDataInfo info = tag;
        View tagView;
        // isDefault is read at inflate time, so changing it affects only tags added afterwards.
        if (isDefault) {
            tagView = View.inflate(getContext(), R.layout.tag, null);
        } else {
            tagView = View.inflate(getContext(), R.layout.tag_black, null);
        }
        final TagView view = (TagView) tagView.findViewById(R.id.tagView);
        view.setText(tag.getFlagName());
        view.setTag(tag);
        // When no background is set, tag_bg is stored in the field and reused for every later tag.
        if (tagViewBackgroundRes == 0) {
            this.tagViewBackgroundRes = R.drawable.tag_bg;
            view.setBackgroundResource(this.tagViewBackgroundRes);
        } else {
            view.setBackgroundResource(this.tagViewBackgroundRes);
        }
        view.setChecked(tag.isChecked());
        // Disabling the view blocks taps, while the checked state set just above still shows.
        view.setEnabled(checkedEnable);
        view.setOnClickListener(this);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Single selection: clear every tag before applying the new state
                for (int i = 0; i < tags.size(); i++) {
                    // Only the model flags are reset here; the other TagViews are not touched.
                    tags.get(i).setChecked(false);
                }
                // For example, with A checked, checking B leaves only B true; unchecking B then
                // leaves every flag false.
                info.setChecked(isChecked);
                if (onTagCheckedChangedListener != null) {
                    // The listener receives the position that was given when the tag was added.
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
        // Views and model are cleared together, so the list and the children stay aligned and
        // positions restart at 0.
        this.removeAllViews();
        this.tags.clear();
        for (int i = 0; i < tags.size(); i++) {
            FlagDataInfo t = tags.get(i);
            this.addTag(t, checkedEnable,i);
        }

    }

    public void removeTag(Tag tag) {
        // List removal matches by equals, and the view is found through the same object set as its
        // view tag.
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
