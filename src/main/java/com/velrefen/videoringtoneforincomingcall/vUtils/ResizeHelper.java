package com.velrefen.videoringtoneforincomingcall.vUtils;

/**
 * The current version's name for com.velrefen.ResizeHelper, which holds the logic.
 */
public class ResizeHelper extends com.velrefen.ResizeHelper {
}
