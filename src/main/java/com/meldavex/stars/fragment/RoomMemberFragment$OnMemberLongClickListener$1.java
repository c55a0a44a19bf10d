package com.meldavex.stars.fragment;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

/**
 * Dialog for the long-pressed member. position is that member's adapter index.
 */
class RoomMemberFragment$OnMemberLongClickListener$1 extends SimpleDialog.Builder {
  final RoomMemberFragment.OnMemberLongClickListener listener;
  final int position;

  RoomMemberFragment$OnMemberLongClickListener$1(RoomMemberFragment.OnMemberLongClickListener listener, int style, int index) {
    super(style);
    this.listener = listener;
    this.position = index;
  }

  @Override
  public void onPositiveActionClicked(DialogFragment fragment) {
    // The indices below follow the order onItemLongClick fills items. For an admin, 0 removes the
    // member. For the creator, 0 changes admin status and 1 removes the member.
    int itemPosition = getSelectedIndex();
    // ROLE_MEMBER never opens this dialog, so it has no case here.
    switch(listener.viewerRole) {
    case RoomMemberFragment.OnMemberLongClickListener.ROLE_ADMIN:
      switch(itemPosition) {
        case 0:
          listener.fragment.removeMember(listener.selectedMember.id, position);
          break;
      }
      break;
    case RoomMemberFragment.OnMemberLongClickListener.ROLE_CREATOR:
      switch(listener.selectedMember.status) {
        // admin
        case 2:
          switch(itemPosition) {
            case 0:
              listener.fragment.removeAdmin(listener.selectedMember.id, position);
              break;
            case 1:
              listener.fragment.removeMember(listener.selectedMember.id, position);
              break;
          }
          break;
        // ordinary member
        case 3:
          switch(itemPosition) {
            case 0:
              listener.fragment.addAdmin(listener.selectedMember.id, position);
              break;
            case 1:
              listener.fragment.removeMember(listener.selectedMember.id, position);
              break;
          }
          break;
      }
      break;
    }
    // The dialog is dismissed for every choice, including ones no case matches.
    fragment.dismiss();
  }

  @Override
  public void onNegativeActionClicked(DialogFragment fragment) {
    fragment.dismiss();
  }
}
