/*
 * Implements the edit-remark binding. It maps the inflated views into fields, tracks pending work
 * as bits in mDirtyFlags, and recomputes view state from the view model in executeBindings.
 * Setters and observable-field callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, re-registers whichever of the four
 * observed view-model fields are dirty, and updates only the views whose inputs changed. Typing in
 * the two EditTexts flows back through inverse-binding listeners into the view model's observable
 * strings, and a click on the action icon calls the view model to clear the remark name.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.remark.EditRemarkViewModel;

import com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt;
import com.rentafen.android.bindingadapters.ViewBindingAdaptersKt;
import com.rentafen.android.decorate.generated.callback.OnClickListener;

public class ActivityEditRemarkBindingImpl extends ActivityEditRemarkBinding implements OnClickListener.Listener {

  /**
   * Listener for the action icon. It is built with source id 1, so clicks land in
   * _internalCallbackOnClick.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views that have an id but no binding expression go into slots 13–21 of the 22-entry array
   * built by mapBindings. Bound views fill slots 0–12.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.title_container, 13);
    sViewsWithIds.put(R.id.title_close, 14);
    sViewsWithIds.put(R.id.label_remark_name, 15);
    sViewsWithIds.put(R.id.divider, 16);
    sViewsWithIds.put(R.id.label_status, 17);
    sViewsWithIds.put(R.id.status_group, 18);
    sViewsWithIds.put(R.id.divider1, 19);
    sViewsWithIds.put(R.id.label_remark, 20);
    sViewsWithIds.put(R.id.divider2, 21);
  }
  /**
   * Root view from slot 0.
   */
  @NonNull
  private final android.widget.LinearLayout container;
  /**
   * Icon from slot 3. It is held only here, because the base class has no field for it.
   */
  @NonNull
  private final android.widget.ImageView actionIcon;
  /**
   * Attached to the remark EditText as its text watcher during a full rebind.
   */
  private androidx.databinding.InverseBindingListener remarkWatcher;
  private androidx.databinding.InverseBindingListener remarkNameWatcher;

  public ActivityEditRemarkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 is the size of the bindings array: 13 bound views plus the nine id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private ActivityEditRemarkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 4 matches the four updateRegistration slots: 0 remark text, 1
    // content-changed flag, 2 remark name, 3 contact status.
    super(bindingComponent, root, 4
        , (android.view.View) bindings[16]
        , (android.view.View) bindings[19]
        , (android.view.View) bindings[21]
        , (android.view.View) bindings[10]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.RadioButton) bindings[5]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.RadioButton) bindings[6]
        , (com.rentafen.android.decorate.common.widget.ToggleRadioButton) bindings[9]
        , (com.rentafen.android.decorate.common.widget.ToggleRadioButton) bindings[8]
        , (android.widget.EditText) bindings[11]
        , (android.widget.EditText) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[1]
        , (android.widget.RadioGroup) bindings[18]
        , (android.widget.RadioGroup) bindings[7]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.RelativeLayout) bindings[13]
        );
    // Clears the layout tags of the bound views (slots 0–12) once they have been mapped.
    this.divider3.setTag(null);
    this.following.setTag(null);
    this.hasIntent.setTag(null);
    this.container = (android.widget.LinearLayout) bindings[0];
    this.container.setTag(null);
    this.actionIcon = (android.widget.ImageView) bindings[3];
    this.actionIcon.setTag(null);
    this.noIntent.setTag(null);
    this.offline.setTag(null);
    this.ordered.setTag(null);
    this.remark.setTag(null);
    this.remarkName.setTag(null);
    this.remarkTextCounter.setTag(null);
    this.save.setTag(null);
    this.statusGroupSub.setTag(null);
    // Stores this binding on the root view so that a later bind on the same root can find it.
    setRootTag(root);
    // Registers this binding as the click target, with callback id 1.
    mCallback1 = new OnClickListener(this, 1);
    remarkWatcher = new androidx.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // Pushes the edited remark text back into the view model
          java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(remark);
          // Reads mViewModel when the text changes, not when the listener was created, so a view
          // model set later still receives edits. A null model or null field drops the text.
          com.rentafen.android.decorate.ui.remark.EditRemarkViewModel viewModel = mViewModel;
          boolean viewModelJavaLangObjectNull = false;
          androidx.databinding.ObservableField<java.lang.String> viewModelRemarkText = null;
          boolean viewModelRemarkTextJavaLangObjectNull = false;

          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {

              viewModelRemarkText = viewModel.getRemarkText();

              viewModelRemarkTextJavaLangObjectNull = (viewModelRemarkText) != (null);
              if (viewModelRemarkTextJavaLangObjectNull) {

                  viewModelRemarkText.set(((java.lang.String) (callbackArg_0)));
              }
          }
      }
    };
    // Mirrors remarkWatcher for the remark-name EditText, writing into the view model's
    // remark-name field.
    remarkNameWatcher = new androidx.databinding.InverseBindingListener() {
      @Override
      public void onChange() {
          // Pushes the edited remark name back into the view model
          java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(remarkName);
          com.rentafen.android.decorate.ui.remark.EditRemarkViewModel viewModel = mViewModel;
          androidx.databinding.ObservableField<java.lang.String> viewModelRemarkName = null;
          boolean viewModelJavaLangObjectNull = false;
          boolean viewModelRemarkNameJavaLangObjectNull = false;

          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {

              viewModelRemarkName = viewModel.getRemarkName();

              viewModelRemarkNameJavaLangObjectNull = (viewModelRemarkName) != (null);
              if (viewModelRemarkNameJavaLangObjectNull) {

                  viewModelRemarkName.set(((java.lang.String) (callbackArg_0)));
              }
          }
      }
    };
    // Replaces the all-ones initial flags with 0x40, so the first pass computes every view and
    // attaches the listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR, because 0x40 alone makes every block in executeBindings
        // run.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including high branch bits, counts as pending work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for variable ids this layout does not declare, so the caller can tell the
    // variable was not applied.
    boolean variableSet = true;
    if (com.rentafen.android.decorate.BR.editHasFocus == variableId) {
      setEditHasFocus((java.lang.Boolean) variable);
    }
    else if (com.rentafen.android.decorate.BR.viewModel == variableId) {
      setViewModel((com.rentafen.android.decorate.ui.remark.EditRemarkViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setEditHasFocus(@Nullable java.lang.Boolean EditHasFocus) {
    // The field is written before the bit is set, because executeBindings reads it at run time.
    this.mEditHasFocus = EditHasFocus;
    synchronized(this) {
      // Of the per-input masks, only 0x74 contains 0x10, so a focus change recomputes only the
      // action icon's visibility.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(com.rentafen.android.decorate.BR.editHasFocus);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable com.rentafen.android.decorate.ui.remark.EditRemarkViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x20 is in every per-input mask (0x61, 0x62, 0x74, 0x68), so a new model refreshes every
      // view. It does not redo the 0x40-only listener setup.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(com.rentafen.android.decorate.BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. Each handler marks its own input bit,
    // 1 << slot.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelRemark((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelHasContentChanged((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeViewModelRemarkName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelCheckedStatus((androidx.databinding.ObservableInt) object, fieldId);
    }
    // Unknown slots return false, so no rebind is requested.
    return false;
  }
  private boolean onChangeViewModelRemark(androidx.databinding.ObservableField<java.lang.String> ViewModelRemark, int fieldId) {
    // Only fieldId 0 marks the remark text dirty. Any other id returns false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelHasContentChanged(androidx.databinding.ObservableBoolean ViewModelHasContentChanged, int fieldId) {
    // Only fieldId 0 sets bit 0x2, which re-reads the flag that enables save.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRemarkName(androidx.databinding.ObservableField<java.lang.String> ViewModelRemarkName, int fieldId) {
    // Only fieldId 0 sets bit 0x4, which refreshes the name text and the icon.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCheckedStatus(androidx.databinding.ObservableInt ViewModelCheckedStatus, int fieldId) {
    // Only fieldId 0 sets bit 0x8, which refreshes every status-driven view.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Snapshots and clears the flags under the lock. A change that arrives during this pass sets
    // fresh bits and schedules another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean editHasFocus = mEditHasFocus;
    EditRemarkViewModel viewModel = mViewModel;
    String viewModelRemarkText;
    boolean viewModelRemarkTextEmpty;
    int viewModelCheckedStatus;
    int statusIs6;
    int statusIs2;
    int statusIs4;
    int statusIs5;
    int statusIs3;
    boolean viewModelRemarkNameEmpty;
    int offlineStyle;
    String viewModelRemarkName;
    int followingStyle;
    int orderedStyle;
    int statusNot3;
    boolean viewModelHasContentChanged;
    int noIntentChecked;
    // 0x7f covers the seven input bits. If none is set, every value gets a default and none of the
    // view updates below run.
    if ((dirtyFlags & 0x7fL) != 0) {
        // 0x61 means remark text, view model or full rebind.
        long remarkTextDirty = dirtyFlags & 0x61L;
        if (remarkTextDirty != 0) {
            ObservableField<String> remarkTextField;
            if (viewModel != null) {
                remarkTextField = viewModel.getRemarkText();
            } else {
                remarkTextField = null;
            }
            // Passing null drops any earlier registration in slot 0. Passing a new field moves the
            // listener to it, so replacing the view model stops updates from the old one.
            updateRegistration(0, remarkTextField);
            if (remarkTextField != null) {
                viewModelRemarkText = remarkTextField.get();
            } else {
                viewModelRemarkText = null;
            }
            viewModelRemarkTextEmpty = TextUtils.isEmpty(viewModelRemarkText);
            if (remarkTextDirty != 0) {
                if (viewModelRemarkTextEmpty) {
                    // The branch bit records emptiness. For "hello", 0x20000000 is set, and later
                    // steps take its length 5.
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        } else {
            viewModelRemarkText = null;
            viewModelRemarkTextEmpty = false;
        }
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableBoolean hasContentChangedField;
            if (viewModel != null) {
                // The model's getDirty field feeds the save button's enabled state.
                hasContentChangedField = viewModel.getDirty();
            } else {
                hasContentChangedField = null;
            }
            updateRegistration(1, hasContentChangedField);
            if (hasContentChangedField != null) {
                viewModelHasContentChanged = hasContentChangedField.get();
            } else {
                viewModelHasContentChanged = false;
            }
        } else {
            viewModelHasContentChanged = false;
        }
        // 0x74 also includes focus (0x10), because the icon's visibility depends on both the name
        // and focus.
        long remarkNameDirty = dirtyFlags & 0x74L;
        if (remarkNameDirty != 0) {
            ObservableField<String> remarkNameField;
            if (viewModel != null) {
                remarkNameField = viewModel.getRemarkName();
            } else {
                remarkNameField = null;
            }
            updateRegistration(2, remarkNameField);
            if (remarkNameField != null) {
                viewModelRemarkName = remarkNameField.get();
            } else {
                viewModelRemarkName = null;
            }
            viewModelRemarkNameEmpty = TextUtils.isEmpty(viewModelRemarkName);
            if (remarkNameDirty != 0) {
                if (viewModelRemarkNameEmpty) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            viewModelRemarkName = null;
            viewModelRemarkNameEmpty = false;
        }
        long checkedStatusDirty = dirtyFlags & 0x68L;
        if (checkedStatusDirty != 0) {
            ObservableInt checkedStatusField;
            if (viewModel != null) {
                // A missing model or field leaves the status at 0.
                checkedStatusField = viewModel.getContactStatus();
            } else {
                checkedStatusField = null;
            }
            updateRegistration(3, checkedStatusField);
            if (checkedStatusField != null) {
                viewModelCheckedStatus = checkedStatusField.get();
            } else {
                viewModelCheckedStatus = 0;
            }
            // One 0/1 flag per status value. For example, status 4 gives statusIs4 = 1 and the
            // rest 0, except statusNot3 = 1.
            statusIs4 = (viewModelCheckedStatus == 4) ? 1 : 0;
            statusIs5 = (viewModelCheckedStatus == 5) ? 1 : 0;
            statusIs6 = (viewModelCheckedStatus == 6) ? 1 : 0;
            statusIs3 = (viewModelCheckedStatus == 3) ? 1 : 0;
            statusIs2 = (viewModelCheckedStatus == 2) ? 1 : 0;
            statusNot3 = (viewModelCheckedStatus != 3) ? 1 : 0;
            if (checkedStatusDirty != 0) {
                // Each branch bit marks which side of a status test was taken. Later steps test
                // these bits before refining a value.
                dirtyFlags |= (statusIs4 != 0) ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                dirtyFlags |= (statusIs5 != 0) ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                dirtyFlags |= (statusIs6 != 0) ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                dirtyFlags |= (statusIs3 != 0) ? 0x100000L : 0x80000L;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (statusIs2 != 0) {
                    dirtyFlags |= 0x4000000L | 0x100000000L;
                } else {
                    dirtyFlags |= 0x2000000L | 0x80000000L;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (statusNot3 != 0) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
            // The text-style arguments reuse the 0/1 equality flags.
            offlineStyle = statusIs5;
            followingStyle = statusIs2;
            orderedStyle = statusIs4;
            noIntentChecked = statusIs6;
        } else {
            viewModelCheckedStatus = 0;
            statusIs6 = 0;
            noIntentChecked = 0;
            statusIs2 = 0;
            followingStyle = 0;
            orderedStyle = 0;
            offlineStyle = 0;
            statusIs3 = 0;
            statusIs4 = 0;
            statusIs5 = 0;
            statusNot3 = 0;
        }
    } else {
        viewModelCheckedStatus = 0;
        viewModelRemarkText = null;
        viewModelRemarkTextEmpty = false;
        statusIs6 = 0;
        noIntentChecked = 0;
        viewModelHasContentChanged = false;
        statusNot3 = 0;
        viewModelRemarkName = null;
        viewModelRemarkNameEmpty = false;
        statusIs2 = 0;
        followingStyle = 0;
        orderedStyle = 0;
        offlineStyle = 0;
        statusIs3 = 0;
        statusIs4 = 0;
        statusIs5 = 0;
    }
    // Starts true when the name is non-empty and the edit is unfocused. A null focus unboxes to
    // false, so it counts as unfocused.
    boolean remarkNameEmptyOrUnfocused = ((dirtyFlags & 0x20000L) != 0) ? !ViewDataBinding.safeUnbox(editHasFocus) : false;
    int statusNot3Or5;
    // First step toward "status not 3, 4 or 5": true here when status is neither 3 nor 5.
    if ((dirtyFlags & 0x10000000L) != 0 && viewModelCheckedStatus != 5) {
        statusNot3Or5 = 1;
    } else {
        statusNot3Or5 = 0;
    }
    long statusDirty = dirtyFlags & 0x68L;
    int status3Or4;
    // True for status 3 or 4.
    if (statusDirty != 0) {
        if (statusIs3 != 0) {
            status3Or4 = 1;
        } else {
            status3Or4 = statusIs4;
        }
        if (statusDirty != 0) {
            dirtyFlags |= (status3Or4 != 0) ? 0x400000L : 0x200000L;
        }
    } else {
        status3Or4 = 0;
    }
    // Length is taken only when the text is non-null and non-empty, and is otherwise 0.
    int remarkTextLength = ((dirtyFlags & 0x20000000L) != 0 && viewModelRemarkText != null) ? viewModelRemarkText.length() : 0;
    int status0Or2;
    // Together with the statusIs2 check below, this is true exactly for status 0 or 2.
    if ((dirtyFlags & 0x2000000L) != 0 && viewModelCheckedStatus == 0) {
        status0Or2 = 1;
    } else {
        status0Or2 = 0;
    }
    // An empty name forces true whatever the focus. With the name "abc" and focus true, the result
    // stays false.
    if ((dirtyFlags & 0x74L) != 0) {
        if (viewModelRemarkNameEmpty) {
            remarkNameEmptyOrUnfocused = true;
        }
    } else {
        remarkNameEmptyOrUnfocused = false;
    }
    statusDirty = dirtyFlags & 0x68L;
    if (statusDirty != 0) {
        if (statusIs2 != 0) {
            status0Or2 = 1;
        }
        // Status 3 clears the flag, so it ends up true only outside 3 and 5.
        if (statusNot3 == 0) {
            statusNot3Or5 = 0;
        }
        if (statusDirty != 0) {
            if (status0Or2 != 0) {
                // Bit 0x80 (status not 0 or 2) lets statusIs1 below test for status 1.
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            if (statusNot3Or5 != 0) {
                dirtyFlags |= 0x1000L;
            } else {
                dirtyFlags |= 0x800L;
            }
        }
    } else {
        statusNot3Or5 = 0;
        status0Or2 = 0;
    }
    // For the text "hello" the counter reads "5/200". Null or empty text gives "0/200".
    String remarkCounterText = ((dirtyFlags & 0x61L) != 0) ? (viewModelRemarkTextEmpty ? 0 : remarkTextLength) + "/200" : null;
    boolean statusNot3To5;
    // Adds the status-4 exclusion. After the reset below, this is true only for statuses outside
    // 3–5.
    if ((dirtyFlags & 0x1000L) != 0 && viewModelCheckedStatus != 4) {
        statusNot3To5 = true;
    } else {
        statusNot3To5 = false;
    }
    statusDirty = dirtyFlags & 0x68L;
    int status3To5;
    int hasIntentStyle;
    if (statusDirty != 0) {
        // True for status 3, 4 or 5. It drives both the checked state and the text style of
        // hasIntent.
        if (status3Or4 != 0) {
            status3To5 = 1;
        } else {
            status3To5 = statusIs5;
        }
        if (statusDirty != 0) {
            dirtyFlags |= (status3To5 != 0) ? 0x1000000L : 0x800000L;
        }
        hasIntentStyle = status3To5;
    } else {
        status3To5 = 0;
        hasIntentStyle = 0;
    }
    // True for status 0 or 2. Otherwise it is true only when status is 1.
    boolean followingChecked = true;
    boolean statusIs1 = (dirtyFlags & 0x80L) != 0 && viewModelCheckedStatus == 1;
    statusDirty = dirtyFlags & 0x68L;
    if (statusDirty != 0) {
        if (status0Or2 == 0) {
            followingChecked = statusIs1;
        }
        if (statusNot3Or5 == 0) {
            statusNot3To5 = false;
        }
    } else {
        followingChecked = false;
        statusNot3To5 = false;
    }
    // For status 5: hasIntent and offline are checked, following and noIntent are not, and setGone
    // gets false for divider3 and statusGroupSub. For status 6: only noIntent is checked, and
    // setGone gets true.
    if (statusDirty != 0) {
        ViewBindingAdaptersKt.setGone(this.divider3, statusNot3To5);
        CompoundButtonBindingAdapter.setChecked(this.following, followingChecked);
        // The following style flag is 1 only at status 2, although the button is checked for
        // statuses 0, 1 and 2.
        TextViewBindingAdaptersKt.setTextStyle(this.following, followingStyle);
        CompoundButtonBindingAdapter.setChecked(this.hasIntent, status3To5 != 0);
        TextViewBindingAdaptersKt.setTextStyle(this.hasIntent, hasIntentStyle);
        CompoundButtonBindingAdapter.setChecked(this.noIntent, noIntentChecked != 0);
        TextViewBindingAdaptersKt.setTextStyle(this.noIntent, statusIs6);
        CompoundButtonBindingAdapter.setChecked(this.offline, statusIs5 != 0);
        TextViewBindingAdaptersKt.setTextStyle(this.offline, offlineStyle);
        CompoundButtonBindingAdapter.setChecked(this.ordered, statusIs4 != 0);
        TextViewBindingAdaptersKt.setTextStyle(this.ordered, orderedStyle);
        ViewBindingAdaptersKt.setGone(this.statusGroupSub, statusNot3To5);
    }
    // Runs only on a full rebind, so the click listener and text watchers are attached once per
    // invalidateAll, not on every change.
    if ((dirtyFlags & 0x40L) != 0) {
        this.actionIcon.setOnClickListener(mCallback1);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remark, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkWatcher);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkNameWatcher);
    }
    if ((dirtyFlags & 0x74L) != 0) {
        // With the name empty or the edit unfocused, setInvisible receives true for the action
        // icon.
        ViewBindingAdaptersKt.setInvisible(this.actionIcon, remarkNameEmptyOrUnfocused);
    }
    if ((dirtyFlags & 0x61L) != 0) {
        TextViewBindingAdapter.setText(this.remark, viewModelRemarkText);
        TextViewBindingAdapter.setText(this.remarkTextCounter, remarkCounterText);
    }
    // 0x64 leaves out the focus bit, so focus changes do not rewrite the name text.
    if ((dirtyFlags & 0x64L) != 0) {
        TextViewBindingAdapter.setText(this.remarkName, viewModelRemarkName);
    }
    if ((dirtyFlags & 0x62L) != 0) {
        // Enabled only when the model's content-changed flag is true. With no model it is false.
        this.save.setEnabled(viewModelHasContentChanged);
    }
}

@Override
public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // sourceId is not checked, because id 1 is the only callback this binding creates.
    com.rentafen.android.decorate.ui.remark.EditRemarkViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {

        viewModel.clearRemarkName();
    }
}
// Dirty bits: 0x1 remark text, 0x2 hasContentChanged, 0x4 remark name, 0x8 checked status,
// 0x10 editHasFocus, 0x20 viewModel, 0x40 full rebind; higher bits are set while binding
private  long mDirtyFlags = 0xffffffffffffffffL;
}
