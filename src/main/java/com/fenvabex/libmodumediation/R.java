package com.fenvabex.libmodumediation;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int lin_root = 2131165268;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_splash = 2131296256;
    }
}
