/*
 * Declares two no-argument callbacks, workToDo and onComplete, for implementers to supply.
 */
package com.sytera.mentalmouse;

public interface IAsyncCallback
{
    void workToDo();
    void onComplete();
}
