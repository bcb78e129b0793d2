/*
 * Holds the resource ID constants the RecyclerView library reads, grouped by resource type into
 * nested holder classes that each have a private constructor so they are never instantiated. The
 * attr IDs name the view's XML attributes, dimen and id name dimension and view-ID resources, and
 * styleable gives an attribute array plus index constants into it for reading a RecyclerView's
 * styled attributes.
 */
package androidx.recyclerview;

public final class R_2 {
    private R_2() {
    }

    public static final class attr {
        public static final int fastScrollVerticalTrackDrawable = 0x7f04016a;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f040167;
        public static final int fastScrollVerticalThumbDrawable = 0x7f040169;
        public static final int fastScrollEnabled = 0x7f040166;
        public static final int layoutManager = 0x7f0401e3;
        public static final int reverseLayout = 0x7f0402d9;
        public static final int spanCount = 0x7f040304;
        public static final int stackFromEnd = 0x7f04030b;
        /**
         * Declared blank and assigned in the static block, so unlike the inline constants beside
         * it this value is not a compile-time constant and readers load it from the class at run
         * time rather than copying it in.
         */
        public static final int recyclerViewStyle;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f040168;

        static {
            recyclerViewStyle = 0x7f0402d4;
        }

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_margin;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_swipe_escape_velocity;
        public static final int fastscroll_default_thickness;
        public static final int item_touch_helper_max_drag_scroll_per_frame;

        static {
            fastscroll_margin = 0x7f0700ba;
            item_touch_helper_swipe_escape_max_velocity = 0x7f0700d9;
            fastscroll_minimum_range = 0x7f0700bb;
            item_touch_helper_swipe_escape_velocity = 0x7f0700da;
            fastscroll_default_thickness = 0x7f0700b9;
            item_touch_helper_max_drag_scroll_per_frame = 0x7f0700d8;
        }

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;

        static {
            item_touch_helper_previous_elevation = 0x7f09017a;
        }

        private id() {
        }
    }

    /**
     * Each RecyclerView_* field is an index into the RecyclerView array below, and the entry at
     * that index is the matching attribute ID; for example RecyclerView_layoutManager is 8 and
     * RecyclerView[8] is 0x7f0401e3, the same value as attr.layoutManager.
     */
    public static final class styleable {
        public static final int RecyclerView_stackFromEnd;
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_fastScrollEnabled;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable;
        public static final int RecyclerView_android_clipToPadding;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable;
        /**
         * Entries are in ascending numeric order, and the index constants depend on that exact
         * order, so adding or moving an entry means renumbering every RecyclerView_* field.
         */
        public static final int[] RecyclerView;

        static {
            RecyclerView_stackFromEnd = 0x0000000B;
            RecyclerView_android_descendantFocusability = 0x00000002;
            RecyclerView_spanCount = 0x0000000A;
            RecyclerView_fastScrollEnabled = 0x00000003;
            RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
            RecyclerView_android_orientation = 0x00000000;
            RecyclerView_layoutManager = 0x00000008;
            RecyclerView_reverseLayout = 0x00000009;
            RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
            RecyclerView_android_clipToPadding = 0x00000001;
            RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
            RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
            // Indices 0 to 2 (orientation, clipToPadding, descendantFocusability) hold IDs with no
            // counterpart in attr; indices 3 to 11 repeat the attr values, from fastScrollEnabled
            // at 3 to stackFromEnd at 11.
            RecyclerView = new int[]{0x010100c4, 0x010100eb, 0x010100f1, 0x7f040166, 0x7f040167, 0x7f040168, 0x7f040169, 0x7f04016a, 0x7f0401e3, 0x7f0402d9, 0x7f040304, 0x7f04030b};
        }

        private styleable() {
        }
    }
}
