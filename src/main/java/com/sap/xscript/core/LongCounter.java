/*
 * A mutable long count that starts at 0 and can be set directly or moved by a delta. add reads and
 * writes through getCount and setCount, so overriding those accessors also changes how add
 * behaves.
 */
package com.sap.xscript.core;

/**
 * A counter for 64 bit integers.
 */
public class LongCounter
{   
    // --------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------
    
    public LongCounter()
    {
        
    }
    
    // --------------------------------------------------------------------------
    // Instance Methods
    // --------------------------------------------------------------------------       
    
    public void add(long delta)
    {
        // Wraps on overflow: with the count at Long.MAX_VALUE, add(1) leaves Long.MIN_VALUE. A
        // negative delta lowers the count.
        long newCount_ = getCount() + delta;
        setCount(newCount_);
    }
    
    // --------------------------------------------------------------------------
    // Visible Accessors Get/Set
    // --------------------------------------------------------------------------
    
    public long getCount()
    {
        return count_;
    }
    
    public void setCount(long value)
    {
        count_ = value;
    }
    
    // ==========================================================================
    // Protected Instance Fields
    // ==========================================================================
    
    protected long count_;
      
}
