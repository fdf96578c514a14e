<html>
<body>
<h1>Business report: ${serverName!}</h1>
<p>${reportFromDate} - ${reportToDate} (${frequency})</p>
<table>
<tr><td>Protected users</td><td>${totalProtectedUsers} of ${totalUsers} (${protectionFactor})</td></tr>
<tr><td>Backups</td><td>${backupsPerformed} (${backupsPerformedEver} in all)</td></tr>
<tr><td>Restores</td><td>${restoresPerformed} (${restoresPerformedEver} in all)</td></tr>
<tr><td>Data protected</td><td>${totalDataProtected} bytes</td></tr>
<tr><td>Bandwidth saved</td><td>${totalBandwidthSavingsForPeriod} bytes</td></tr>
<tr><td>Licenses</td><td>${activeLicenses} active, ${availableLicenses} available (${licenseType}, ${licenseStatus})</td></tr>
<tr><td>Free space</td><td>data ${containersDataFreeSpace}, database ${containersDatabaseFreeSpace} bytes</td></tr>
</table>
<p>${licenseMessage!}</p>
</body>
</html>
