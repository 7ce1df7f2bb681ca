package com.easemob.chatuidemo.activity;

import com.brarerel.traveltomyhome.easemob.ui.group.NewGroupFirstStep;

/**
 * 环信demo里的新建群组页面，本应用里就是NewGroupFirstStep（群名、群图片，下一步选成员）。
 * PreviewActivity上传新建群组的背景时用的NewGroupActivity.dialog即NewGroupFirstStep.dialog
 */
public class NewGroupActivity extends NewGroupFirstStep {
}
