/*
 * Emits a single random UUID string to each subscriber and calls no onComplete; one shared
 * instance serves every subscription.
 */
package com.telberel.rhythmschool.service;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.UUID;

final class UuidEmitter<T> implements ObservableOnSubscribe<String> {
    public static final UuidEmitter uuidEmitter = new UuidEmitter();

    @Override
    public final void subscribe(ObservableEmitter<String> it) {
        it.onNext(UUID.randomUUID().toString());
    }

}
