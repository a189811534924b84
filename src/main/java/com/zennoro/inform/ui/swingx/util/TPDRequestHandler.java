package com.zennoro.inform.ui.swingx.util;

/**
 * TPDRequest calls request(), then success(), or on any exception fail() followed by
 * performFailAction().
 */
public interface TPDRequestHandler
{
    public void request() throws Exception;
    public void success();
    public void fail();
    
    /**
     * Perform necessary fail operation. This might include but not limited to
     * clear up already fetched data, disable panel when fetch data fails.
     */
    public void performFailAction();
}
