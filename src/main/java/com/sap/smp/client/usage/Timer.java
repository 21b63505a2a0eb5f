package com.sap.smp.client.usage;

import com.sap.smp.client.usage.db.UsageDataSource;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Timer class.
 */
public class Timer
{
    /**
     * The equality and hash fields are id, key and start; changing them with setId or setStart
     * while the timer sits in a hash-based collection makes it unfindable there.
     */
    private String id;
    private final String key;
    private Date start;
    private double duration;
    private AtomicLong usageCounter;

    /**
     * Constructor
     *
     * @param key given key
     */
    public Timer(String key)
    {
        this.key = key;
        this.start = new Date();
        // The random id is used as the Timer table's text primary key; setId can overwrite it.
        id = UsageDataSource.generateRandomString();
        // Usage.stopTimer compares this counter with its own before storing the timer.
        usageCounter = new AtomicLong(Usage.usageCounter.get());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Timer other = (Timer)obj;
        // Duration and the usage counter are left out, so a stopped timer still equals the
        // unstopped timer it came from. hashCode must use the same three fields.
        return Objects.equals(id, other.id) && Objects.equals(key, other.key) && Objects.equals(start, other.start);
    }

    /**
     * Get duration of the timer.
     *
     * @return stopped duration
     */
    public double getDuration()
    {
        return duration;
    }

    /**
     * Get timer store ID.
     *
     * @return timer store ID
     */
    public String getId()
    {
        return id;
    }

    /**
     * Get timer key.
     *
     * @return key
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Get timer's start.
     *
     * @return start
     */
    public Date getStart()
    {
        return start;
    }

    /**
     * Get timer's usage counter. Used to detect if Usage was recreated.
     *
     * @return usage counter
     */
    public AtomicLong getUsageCounter()
    {
        return usageCounter;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(id, key, start);
    }

    /**
     * Set timer's ID.
     *
     * @param id new timer's ID
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * Set timer's start.
     *
     * @param start new timer's start
     */
    public void setStart(Date start)
    {
        this.start = start;
    }

    /**
     * Set the duration to the milliseconds passed since the timer's start.
     */
    public void stop()
    {
        // Milliseconds since start; for example, a start of 1000 ms and a current time of 3500 ms
        // gives 2500.0. Calling this again overwrites the value with a longer one.
        duration = new Date().getTime() - start.getTime();
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Timer [id=");
        builder.append(id);
        builder.append(", key=");
        builder.append(key);
        builder.append("]");
        return builder.toString();
    }
}
