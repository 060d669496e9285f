/*
 * Contract for code that processes a Collection and may throw any exception.
 */
package com.belsatia.platform.handle;

import com.belsatia.platform.dto.Collection;

public interface BaseHandler {


    void handle(Collection collection) throws Exception;
}
