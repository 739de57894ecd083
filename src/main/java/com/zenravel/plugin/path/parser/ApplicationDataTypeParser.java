/*
 * Resolves fixed application-level path tokens such as "$date" or "$os" to values read from an
 * IApplicationContentAccessor. The path must match a token exactly: getData switches on the full
 * string and returns the result of the matching accessor getter. Any object that is not such an
 * accessor, and any unknown path, yields null.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IApplicationContentAccessor;

public class ApplicationDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IApplicationContentAccessor) {

            IApplicationContentAccessor applicationContentAccessor = (IApplicationContentAccessor) object;

            // Switching on a String throws NullPointerException if path is null. Matching is exact
            // and case-sensitive, so "$Date" or " $date" falls through to null.
            switch (path) {
                case "$date": {
                    return applicationContentAccessor.getDate();
                }
                case "$time": {
                    return applicationContentAccessor.getTime();
                }
                case "$year": {
                    return applicationContentAccessor.getYear();
                }
                case "$day": {
                    return applicationContentAccessor.getDay();
                }
                case "$month": {
                    return applicationContentAccessor.getMonth();
                }
                case "$datetime": {
                    return applicationContentAccessor.getDateTime();
                }
                case "$version": {
                    return applicationContentAccessor.getVersion();
                }
                case "$os": {
                    return applicationContentAccessor.getOs();
                }
                case "$os-version": {
                    return applicationContentAccessor.getOsVersion();
                }
                case "$app-version": {
                    return applicationContentAccessor.getAppVersion();
                }
                // This token maps to getAppVersionCode, while "$app-version" maps to
                // getAppVersion.
                case "$app-version-number": {
                    return applicationContentAccessor.getAppVersionCode();
                }
                case "$unique-identifier": {
                    return applicationContentAccessor.getUniqueIdentifier();
                }
                case "$position": {
                    return applicationContentAccessor.getPosition();
                }
                case "$language": {
                    return applicationContentAccessor.getLanguage();
                }
                case "$network": {
                    return applicationContentAccessor.getNetworkStatus();
                }
                case "$push-token": {
                    return applicationContentAccessor.getPushToken();
                }
                case "$app-uid": {
                    return applicationContentAccessor.getAppId();
                }
                case "$bluetooth-enabled": {
                    return applicationContentAccessor.bluetoothIsEnabled();
                }
                case "$is-onbackground": {
                    return applicationContentAccessor.isBackground();
                }
            }
        }
        // Reached for non-accessor objects and for unmatched tokens, so callers cannot tell these
        // apart from a getter that returned null.
        return null;
    }
}
