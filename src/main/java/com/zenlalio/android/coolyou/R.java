package com.zenlalio.android.coolyou;

public final class R {
}
