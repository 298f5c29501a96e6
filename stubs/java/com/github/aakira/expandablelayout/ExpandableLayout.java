// Stand-in for aakira ExpandableLayout (not served by the registry): only the members this app calls.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    void toggle();

    boolean isExpanded();
}
