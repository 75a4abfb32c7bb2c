// Stand-in for SwipeRevealLayout's ViewBinderHelper: keeps each row's open or closed state by its
// id across recycling and, with setOpenOnlyOne, closes the other rows when one opens.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateListener = null;
        if (openIds.contains(id)) layout.open();
        else layout.close();
        layout.stateListener = open -> {
            if (!open) {
                openIds.remove(id);
                return;
            }
            openIds.add(id);
            if (openOnlyOne) {
                for (Map.Entry<String, SwipeRevealLayout> other : new HashMap<>(layouts).entrySet()) {
                    if (!other.getKey().equals(id)) other.getValue().close();
                }
            }
        };
    }
}
