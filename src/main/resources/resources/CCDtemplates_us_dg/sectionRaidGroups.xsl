<?xml version="1.0" encoding="UTF-8"?>
<!-- The RAID Groups page of a configuration capture: each RAID group and its fields. -->
<!--#ReportName: RAID Groups, Sort: ID#-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/">
    <html><body>
      <h2>RAID Groups</h2>
      <table border="1" cellspacing="0" cellpadding="2">
        <tr><th>ID</th><th>RAID type</th><th>Disks</th></tr>
        <xsl:for-each select="//*[local-name()='RAIDGroup']">
          <xsl:sort select="*[local-name()='ID']" data-type="number"/>
          <tr><td><xsl:value-of select="*[local-name()='ID']"/></td>
            <td><xsl:value-of select="*[local-name()='RAIDType']"/></td>
            <td><xsl:value-of select="*[local-name()='Disks']"/></td></tr>
        </xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
