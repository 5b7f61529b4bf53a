package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0401b4;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401b5;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401b6;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0401b7;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0401b8;
        public static final int layoutManager = 0x7f04024f;
        public static final int recyclerViewStyle = 0x7f04039d;
        public static final int reverseLayout = 0x7f0403a2;
        public static final int spanCount = 0x7f0403ec;
        public static final int stackFromEnd = 0x7f0403fb;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f070341;
        public static final int fastscroll_margin = 0x7f070342;
        public static final int fastscroll_minimum_range = 0x7f070343;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070356;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070357;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f070358;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0a01db;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100eb, 0x010100f1, 0x7f0401b4,
            0x7f0401b5, 0x7f0401b6, 0x7f0401b7, 0x7f0401b8,
            0x7f04024f, 0x7f0403a2, 0x7f0403ec, 0x7f0403fb
        };
        public static final int RecyclerView_android_clipToPadding = 0x1;
        public static final int RecyclerView_android_descendantFocusability = 0x2;
        public static final int RecyclerView_android_orientation = 0x0;
        public static final int RecyclerView_fastScrollEnabled = 0x3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x7;
        public static final int RecyclerView_layoutManager = 0x8;
        public static final int RecyclerView_reverseLayout = 0x9;
        public static final int RecyclerView_spanCount = 0xa;
        public static final int RecyclerView_stackFromEnd = 0xb;

        private styleable() {
        }
    }
}
