/*
 * Reads one entity's data from an IEntityContentAccessor. Paths starting with '$' name built-in
 * metadata such as uid, dates, title or user details. A path starting with '#' selects a field by
 * numeric id, and any other path is treated as a field alias.
 */
package com.zenravel.plugin.path.parser;

import com.zenravel.plugin.context.accessor.IEntityContentAccessor;

public class EntityDataTypeParser implements IDataTypeParser {

    @Override
    public Object getData(Object object, String path) {

        if (object instanceof IEntityContentAccessor) {

            IEntityContentAccessor entityContentAccessor = (IEntityContentAccessor) object;

            // The path must be non-empty, because charAt(0) is read before any lookup.
            char firstChar = path.charAt(0);

            if (firstChar == '$') {
                // An unknown '$' token does not return null here. It drops out of the switch and
                // is looked up as a field alias, so "$foo" calls getFieldByAlias("$foo").
                switch (path) {
                    case "$index": {
                        return entityContentAccessor.getIndex();
                    }
                    case "$uid": {
                        return entityContentAccessor.getUid();
                    }
                    case "$publish-date": {
                        return entityContentAccessor.getPublishDate();
                    }
                    case "$unpublish-date": {
                        return entityContentAccessor.getUnPublishDate();
                    }
                    case "$created-date": {
                        return entityContentAccessor.getCreatedDate();
                    }
                    case "$updated-date": {
                        return entityContentAccessor.getUpdatedDate();
                    }
                    case "$title": {
                        return entityContentAccessor.getTitle();
                    }
                    case "$state": {
                        return entityContentAccessor.getState();
                    }
                    case "$score": {
                        return entityContentAccessor.getScore();
                    }
                    case "$distance": {
                        return entityContentAccessor.getDistance();
                    }
                    case "$language": {
                        return entityContentAccessor.getLanguage();
                    }
                    case "$user-uid": {
                        return entityContentAccessor.getUserUid();
                    }
                    case "$user-login": {
                        return entityContentAccessor.getUserLogin();
                    }
                    case "$user-email": {
                        return entityContentAccessor.getUserEmail();
                    }
                }
            }
            if (firstChar == '#') {
                // For example, "#12" parses to 12 and calls getFieldById(12), while a non-numeric
                // remainder such as "#abc" makes Integer.valueOf throw NumberFormatException.
                return entityContentAccessor.getFieldById(Integer.valueOf(path.substring(1)));
            } else {
                return entityContentAccessor.getFieldByAlias(path);
            }
        }
        // Only reached when the object is not an entity accessor, since every entity path returns
        // from a branch above.
        return null;
    }
}
