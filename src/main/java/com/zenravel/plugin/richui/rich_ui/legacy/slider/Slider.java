/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenravel.plugin.richui.rich_ui.legacy.slider;

class Slider {}
