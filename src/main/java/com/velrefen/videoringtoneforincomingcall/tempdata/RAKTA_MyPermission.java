package com.velrefen.videoringtoneforincomingcall.tempdata;

/**
 * This package's name for vUtils.RAKTA_MyPermission, which holds the logic.
 */
public class RAKTA_MyPermission extends com.velrefen.videoringtoneforincomingcall.vUtils.RAKTA_MyPermission {
}
