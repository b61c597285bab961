<?xml version="1.0" encoding="UTF-8"?>
<!-- The Port Usage page: the table of portList.xml, made by the named template GeneratePortList. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="GeneratePortList">
    <html><head><xsl:call-template name="PageStyle"/></head><body>
      <h2>Port Usage</h2>
      <table border="1" cellspacing="0" cellpadding="3">
        <tr><th>Port</th><th>Protocol</th><th>Connects to</th><th>Used for</th></tr>
        <xsl:for-each select="/PortList/Port">
          <tr><td><xsl:value-of select="@number"/></td><td><xsl:value-of select="@protocol"/></td>
            <td><xsl:value-of select="@target"/></td><td><xsl:value-of select="."/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
