package com.sybase.persistence;

/*
 * One decrypted row of a legacy vault: its name, value and type
 * (0 item, 1 config item), as listed by VaultSession for migration.
 */
class ConfigEntry
{
  private final String name;
  private final byte[] value;
  private final int type;

  ConfigEntry(final String name, final byte[] value, final int type)
  {
    this.name = name;
    this.value = value;
    this.type = type;
  }

  String getName()
  {
    return name;
  }

  byte[] getValue()
  {
    return value;
  }

  int getType()
  {
    return type;
  }
}
