/*
 * Adapts a Contact to BaseContactItem by forwarding each accessor to it, so equality follows the
 * Contact's id and source.
 */
package com.rentafen.android.decorate.wchat.bean;

import com.common.gmacs.parse.contact.Contact;

public class ContactItem extends BaseContactItem<Contact> {
  public ContactItem(Contact value) {
    super(value);
  }

  @Override
  public String getDisplayName() {
    return value.getNameToShow();
  }

  @Override
  public String getAvatarUrl() {
    // Reads the public avatar field directly, while the other accessors call getters.
    return value.avatar;
  }

  @Override
  public String getSpell() {
    return value.getNameSpell();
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
