package com.evdavel.jxmanagerA.model;

/**
 * Element type of MemberCategoryInfo.list. Nothing reads its members, so it carries none.
 */
public class MemberGroupInfo {
}
