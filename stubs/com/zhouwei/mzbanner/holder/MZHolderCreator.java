/*
 * Stand-in for MZBannerView, which no registry here serves: a small working replacement. A
 * banner that shows one page at a time, turns to the next after a delay (round again when it
 * loops) and reports clicks on a page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
