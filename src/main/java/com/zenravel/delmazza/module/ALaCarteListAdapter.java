/*
 * Grid adapter with no behaviour of its own; it only passes the grid controller to its parent.
 */
package com.zenravel.delmazza.module;

import com.zenravel.core.ui.view.module.GridController;
import com.zenravel.core.ui.view.module.grid.GridModuleAdapter;

public class ALaCarteListAdapter  extends GridModuleAdapter{

    public ALaCarteListAdapter(GridController gridController) {
        super(gridController);
    }
}
