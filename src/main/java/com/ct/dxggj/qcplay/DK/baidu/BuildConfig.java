package com.ct.dxggj.qcplay.DK.baidu;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
