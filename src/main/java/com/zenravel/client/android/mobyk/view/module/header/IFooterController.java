package com.zenravel.client.android.mobyk.view.module.header;

/**
 * Contract of the footer module controller.
 */
public interface IFooterController extends IMobyController {
}
