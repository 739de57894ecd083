/*
 * Checks plugin loading in two ways. The running application's resolver must map plugin aliases to
 * command classes. A fresh PluginManager given a holder class with only the application raw
 * resource must fail, and the failure must name the missing framework plugin.
 */
package com.zenravel.client.android.mobyk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenravel.application.command.DecrementValueCommand;
import com.zenravel.client.android.mobyk.activity.MobyKApplication;
import com.zenravel.client.android.mobyk.exception.CoreError;
import com.zenravel.core.ui.instruction.view.ViewOperationCommand;
import com.zenravel.mobyk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenravel.HostTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's plugin JSON pairs (raw plugin_x + impl_x), checked against assets app/config/plugins.json and mobyk.properties. */
@RunWith(HostTestRunner.class)
public class PluginManagerTest {

    /** Only the application plugin, while plugins.json requires the framework plugins too. */
    public static class ApplicationOnly {
        /**
         * This is the only raw resource id the holder exposes, so no framework plugin id sits
         * beside it.
         */
        public static final int application = R.raw.application;
    }

    @Test
    public void applicationLoadsRawPluginsAndResolvesTheirAliases() {
        IResolverClass resolver = ((MobyKApplication) RuntimeEnvironment.getApplication()).getResolverCustomClass();
        // With a null plugin id the alias still resolves, here to a command class of the
        // application package; the second lookup names its plugin explicitly.
        assertEquals(DecrementValueCommand.class, resolver.getCustomClass(null, "commands/DecrementValue"));
        assertEquals(ViewOperationCommand.class, resolver.getCustomClass("MBVCoreUi", "commands/core.view.setVisibility"));
    }

    @Test
    public void missingRequiredPluginIsACoreError() {
        try {
            new PluginManager().loadPlugins(ApplicationOnly.class, RuntimeEnvironment.getApplication());
            // Reaching this line means loadPlugins returned normally, which counts as a test
            // failure.
            fail();
        } catch (CoreError e) {
            // Passing the message as the assertion text shows what was reported when it lacks the
            // plugin id.
            assertTrue(e.getMessage(), e.getMessage().contains("MBVCoreUi"));
        }
    }
}
