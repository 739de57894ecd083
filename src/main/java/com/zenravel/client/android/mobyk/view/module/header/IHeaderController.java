package com.zenravel.client.android.mobyk.view.module.header;

/**
 * Contract of the header module controller.
 */
public interface IHeaderController extends IMobyController {
}
