package com.evdavel.jxmanagerA.view.tagview;

/**
 * Tag model named by the removeTag/getTagView/addTags overloads of TagListView and
 * TagListItemsView. The tags actually shown are FlagDataInfo objects; nothing creates a Tag.
 */
public class Tag {
}
