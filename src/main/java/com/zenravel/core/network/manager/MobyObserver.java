/*
 * Base RxJava observer that sends each item to onResult and reports any stream error through
 * onError as a MobyNetworkException of type INTERNAL_ERROR. Subscription and completion are
 * ignored.
 */
package com.zenravel.core.network.manager;

import com.zenravel.core.network.model.MobyNetworkException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MobyObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        onResult(o);
    }

    @Override
    public void onError(Throwable e) {
        // An incoming MobyNetworkException, such as one from the transformers, only becomes the
        // cause here, so its own type and status code are read through getCause.
        MobyNetworkException mobyException = new MobyNetworkException(MobyNetworkException.ErrorType.INTERNAL_ERROR, e);
        onError(mobyException);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onResult(Object o);
    public abstract void onError(MobyNetworkException e);
}
