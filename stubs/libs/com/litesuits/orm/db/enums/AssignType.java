// Stand-in for LiteOrm (not served by any registry): only the members this app calls.
package com.litesuits.orm.db.enums;

public enum AssignType { BY_MYSELF, AUTO_INCREMENT }
