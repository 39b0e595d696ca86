/*
 * Passes the MainActivity launch intent through a shared one-argument function object;
 * StartActivity invokes this singleton before starting MainActivity.
 */
package com.welmetia.modelcanvas.activities;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class MainIntentConfigurer extends Lambda<Unit> implements Function1<Intent, Unit> {
    public static final MainIntentConfigurer instance = new MainIntentConfigurer();

    public MainIntentConfigurer() {
        // Arity 1 tells the Kotlin Lambda base that invoke takes exactly one argument.
        super(1);
    }

    @Override
    public Unit invoke(Intent intent) {
        configure(intent);
        return Unit.INSTANCE;
    }

    public final void configure(@NotNull Intent intent) {
        // Leaves the intent unchanged.
    }
}
