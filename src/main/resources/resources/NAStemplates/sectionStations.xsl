<?xml version="1.0" encoding="UTF-8"?>
<!-- The Stations page of a NAS report: its control stations and data movers. -->
<!--#ReportName: Stations, Sort: Name#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body>
      <h2>Stations</h2>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>Name</th><th>Type</th><th>Status</th></tr>
        <xsl:for-each select="/*[local-name()='Report']/*[local-name()='Station']">
          <xsl:sort select="*[local-name()='Name']"/>
          <tr><td><xsl:value-of select="*[local-name()='Name']"/></td>
            <td><xsl:value-of select="*[local-name()='Type']"/></td>
            <td><xsl:value-of select="*[local-name()='Status']"/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
