/*
 * Adapts a GroupMember to BaseContactItem by forwarding each accessor, so a member and a
 * ContactItem with the same id and source compare equal.
 */
package com.rentafen.android.decorate.wchat.bean;

import com.common.gmacs.parse.contact.GroupMember;

public class GroupMemberItem extends BaseContactItem<GroupMember> {
  public GroupMemberItem(GroupMember value) {
    super(value);
  }

  @Override
  public String getDisplayName() {
    return value.getNameToShow();
  }

  @Override
  public String getAvatarUrl() {
    return value.getAvatar();
  }

  @Override
  public String getSpell() {
    // The spell comes from getSpellToCompare, not from a name-spell getter.
    return value.getSpellToCompare();
  }

  @Override
  public String getId() {
    return value.getId();
  }

  @Override
  public int getSource() {
    return value.getSource();
  }
}
