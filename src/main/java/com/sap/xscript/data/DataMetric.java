/*
 * Collects per-component performance counters in a process-wide registry. Each static factory
 * names a metric and a unit (MICROSECOND, BYTE, ROW or LINK) and goes through getMetric, which
 * returns the one shared instance for that component and metric, creating it on first use. Callers
 * record measurements with add, which keeps the call count, total, minimum and maximum. writeAll
 * and logAll render every registered metric as CSV lines. Registry access is guarded by the class
 * lock and each instance guards its counters with its own lock, so writeAll and resetAll take the
 * class lock first and then each metric's lock.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.DebugConsole;
import com.sap.xscript.core.DoubleFunction;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.LongFunction;
import com.sap.xscript.core.ObjectFunction;

public class DataMetric
{
  /**
   * Builds an instance whose counters start at zero; only the registry path in getMetric calls it.
   */
  private static DataMetric createMetric(String unit, String metric, String component)
  {
    DataMetric result = new DataMetric();
    result.setMy_unit(unit);
    result.setMy_metric(metric);
    result.setMy_component(component);
    return result;
  }

  /**
   * The byte, row, link and time helpers differ only in the unit string they pass to getInstance.
   */
  static DataMetric byteInstance(String component, String metric)
  {
    return getInstance(component, metric, "BYTE");
  }

  public static DataMetric createDatabaseTime(String component)
  {
    return timeInstance(component, "createDatabaseTime");
  }

  public static DataMetric createEntityTime(String component)
  {
    return timeInstance(component, "createEntityTime");
  }

  public static DataMetric createIndexTime(String component)
  {
    return timeInstance(component, "createIndexTime");
  }

  public static DataMetric createLinkTime(String component)
  {
    return timeInstance(component, "createLinkTime");
  }

  public static DataMetric createRegistrationTime(String component)
  {
    return timeInstance(component, "createRegistrationTime");
  }

  public static DataMetric createTableTime(String component)
  {
    return timeInstance(component, "createTableTime");
  }

  public static DataMetric deleteDatabaseTime(String component)
  {
    return timeInstance(component, "deleteDatabaseTime");
  }

  public static DataMetric deleteEntityTime(String component)
  {
    return timeInstance(component, "deleteEntityTime");
  }

  public static DataMetric deleteLinkTime(String component)
  {
    return timeInstance(component, "deleteLinkTime");
  }

  public static DataMetric deleteRegistrationTime(String component)
  {
    return timeInstance(component, "deleteRegistrationTime");
  }

  public static DataMetric downloadPhaseTime(String component)
  {
    return timeInstance(component, "downloadPhaseTime");
  }

  public static DataMetric executeQueryTime(String component)
  {
    return timeInstance(component, "executeQueryTime");
  }

  public static DataMetric fetchMetadataSize(String component)
  {
    return byteInstance(component, "fetchMetadataSize");
  }

  public static DataMetric fetchMetadataSize_gzip(String component)
  {
    return byteInstance(component, "fetchMetadataSize:gzip");
  }

  public static DataMetric fetchMetadataTime(String component)
  {
    return timeInstance(component, "fetchMetadataTime");
  }

  public static DataMetric followedNextLink(String component)
  {
    return linkInstance(component, "followedNextLink");
  }

  public static DataMetric getInstance(String component, String metric, String unit)
  {
    return DataMetric.getMetric(component, metric, unit);
  }

  static DataMetric getMetric(String component, String metric, String unit)
  {
    synchronized(DataMetric.class)
    {
      // The key joins component and metric with a colon, so createTableTime("db") is stored under
      // "db:createTableTime". The unit is used only when the entry is first created: asking again
      // with the same component and metric but another unit returns the existing instance with its
      // first unit.
      String key = CharBuffer.append3(component, ":", metric);
      DataMetricMap metricMap = getStatsMap();
      DataMetric result = metricMap.get(key);
      if(result == null)
      {
        result = createMetric(unit, metric, component);
        metricMap.set(key, result);
      }
      return result;
    }
  }

  /**
   * The shared registry, keyed by "component:metric"; setStatsMap replaces it outright.
   */
  private static DataMetricMap statsMap_ = new DataMetricMap();

  static DataMetricMap getStatsMap()
  {
    return statsMap_;
  }

  static DataMetric linkInstance(String component, String metric)
  {
    return getInstance(component, metric, "LINK");
  }

  public static DataMetric loadMetadataTime(String component)
  {
    return timeInstance(component, "loadMetadataTime");
  }

  /**
   * Builds the full CSV report in a fresh buffer and sends it to the debug console as one message.
   */
  public static void logAll()
  {
    CharBuffer sb = new CharBuffer();
    DataMetric.writeAll(sb);
    DebugConsole.log(sb.toString());
  }

  public static DataMetric offlineQueryTime(String component)
  {
    return timeInstance(component, "offlineQueryTime");
  }

  public static DataMetric offlineResultBytes(String component)
  {
    return byteInstance(component, "offlineResultBytes");
  }

  public static DataMetric offlineResultBytes_gzip(String component)
  {
    return byteInstance(component, "offlineResultBytes:gzip");
  }

  public static DataMetric offlineResultRows(String component)
  {
    return rowInstance(component, "offlineResultRows");
  }

  public static DataMetric onlineQueryTime(String component)
  {
    return timeInstance(component, "onlineQueryTime");
  }

  public static DataMetric onlineResultBytes(String component)
  {
    return byteInstance(component, "onlineResultBytes");
  }

  public static DataMetric onlineResultBytes_gzip(String component)
  {
    return byteInstance(component, "onlineResultBytes:gzip");
  }

  public static DataMetric onlineResultRows(String component)
  {
    return rowInstance(component, "onlineResultRows");
  }

  public static DataMetric parseMetadataTime(String component)
  {
    return timeInstance(component, "parseMetadataTime");
  }

  public static DataMetric queryResultBytes(String component)
  {
    return byteInstance(component, "queryResultBytes");
  }

  public static DataMetric queryResultBytes_gzip(String component)
  {
    return byteInstance(component, "queryResultBytes:gzip");
  }

  public static DataMetric queryResultRows(String component)
  {
    return rowInstance(component, "queryResultRows");
  }

  public static void resetAll()
  {
    synchronized(DataMetric.class)
    {
      // Clears counters in place but keeps every registered metric, so instances already held by
      // callers are still the ones in the registry and keep appearing in writeAll.
      DataMetricList list = getStatsMap().values();
      int count = list.length();
      for(int i = 0; i < count; ++i)
      {
        list.get(i).reset();
      }
    }
  }

  static DataMetric rowInstance(String component, String metric)
  {
    return getInstance(component, metric, "ROW");
  }

  /**
   * No lock is taken here, and metrics created before the swap are not carried into the new map.
   */
  static void setStatsMap(DataMetricMap statsMap)
  {
    statsMap_ = statsMap;
  }

  static DataMetric timeInstance(String component, String metric)
  {
    return getInstance(component, metric, "MICROSECOND");
  }

  public static DataMetric updateEntityTime(String component)
  {
    return timeInstance(component, "updateEntityTime");
  }

  public static DataMetric updateLinkTime(String component)
  {
    return timeInstance(component, "updateLinkTime");
  }

  public static DataMetric updateRegistrationTime(String component)
  {
    return timeInstance(component, "updateRegistrationTime");
  }

  public static DataMetric uploadTime(String component)
  {
    return timeInstance(component, "uploadTime");
  }

  public static void writeAll(CharBuffer sb)
  {
    synchronized(DataMetric.class)
    {
      // One timestamp is taken and reused for both the BEGIN and END banners, so the pair always
      // matches.
      String atTime = CharBuffer.append2(" at ", ObjectFunction.toString(LocalDateTime.now()));
      sb.append("----------------------------------------------------------------------\n");
      sb.append(CharBuffer.append3("METRICS BEGIN", atTime, "\n"));
      // This column order must stay aligned with the field order that write emits for each metric.
      sb.append("component,metric,unit,#calls,total,minimum,maximum,average\n");
      DataMetricList list = getStatsMap().values();
      int count = list.length();
      for(int i = 0; i < count; ++i)
      {
        list.get(i).write(sb);
      }
      sb.append(CharBuffer.append3("METRICS END", atTime, "\n"));
      sb.append("----------------------------------------------------------------------\n");
    }
  }

  public void add(long amount)
  {
    // Locking the instance keeps the counter updates together when several threads record into the
    // same metric.
    synchronized(this)
    {
      setMy_calls(getMy_calls() + 1);
      setMy_total(getMy_total() + amount);
      // On the first call since creation or reset, minimum and maximum are seeded with the amount;
      // otherwise the starting zero would stay the minimum for positive amounts. For example,
      // add(5), add(2), add(9) leave calls 3, total 16, minimum 2 and maximum 9.
      if(getMy_calls() == 1)
      {
        setMy_minimum(amount);
        setMy_maximum(amount);
      }
      else
      {
        if(amount < getMy_minimum()) setMy_minimum(amount);
        if(amount > getMy_maximum()) setMy_maximum(amount);
      }
    }
  }

  public int getCalls()
  {
    return getMy_calls();
  }

  public String getComponent()
  {
    return getMy_component();
  }

  public long getMaximum()
  {
    return getMy_maximum();
  }

  public String getMetric()
  {
    return getMy_metric();
  }

  public long getMinimum()
  {
    return getMy_minimum();
  }

  /**
   * The counters below are read and written through package-private accessors; add, reset and
   * write use them under the instance lock.
   */
  protected int my_calls_;

  int getMy_calls()
  {
    return my_calls_;
  }

  protected String my_component_;

  String getMy_component()
  {
    return my_component_;
  }

  protected long my_maximum_;

  long getMy_maximum()
  {
    return my_maximum_;
  }

  protected String my_metric_;

  String getMy_metric()
  {
    return my_metric_;
  }

  protected long my_minimum_;

  long getMy_minimum()
  {
    return my_minimum_;
  }

  protected long my_total_;

  long getMy_total()
  {
    return my_total_;
  }

  protected String my_unit_;

  String getMy_unit()
  {
    return my_unit_;
  }

  public long getTotal()
  {
    return getMy_total();
  }

  public String getUnit()
  {
    return getMy_unit();
  }

  public void reset()
  {
    synchronized(this)
    {
      // Zeroing calls sends the next add back onto the first-call branch, which seeds minimum and
      // maximum again.
      setMy_calls(0);
      setMy_total(0);
      setMy_minimum(0);
      setMy_maximum(0);
    }
  }

  void setMy_calls(int calls)
  {
    my_calls_ = calls;
  }

  void setMy_component(String component)
  {
    my_component_ = component;
  }

  void setMy_maximum(long maximum)
  {
    my_maximum_ = maximum;
  }

  void setMy_metric(String metric)
  {
    my_metric_ = metric;
  }

  void setMy_minimum(long minimum)
  {
    my_minimum_ = minimum;
  }

  void setMy_total(long total)
  {
    my_total_ = total;
  }

  void setMy_unit(String unit)
  {
    my_unit_ = unit;
  }

  public void write(CharBuffer sb)
  {
    synchronized(this)
    {
      // A metric with no recorded calls produces no line at all.
      if(getMy_calls() != 0)
      {
        sb.append(getMy_component());
        sb.append(",");
        sb.append(getMy_metric());
        sb.append(",");
        sb.append(getMy_unit());
        sb.append(",");
        sb.append(IntFunction.toString(getMy_calls()));
        sb.append(",");
        sb.append(LongFunction.toString(getMy_total()));
        sb.append(",");
        sb.append(LongFunction.toString(getMy_minimum()));
        sb.append(",");
        sb.append(LongFunction.toString(getMy_maximum()));
        sb.append(",");
        // The average is total divided by calls in floating point, rounded to two places: a total
        // of 16 over 3 calls writes 5.33.
        sb.append(getMy_calls() == 0 ? "0" : DoubleFunction.toFixed((double)getMy_total() / getMy_calls(), 2));
        sb.append("\n");
      }
    }
  }
}
