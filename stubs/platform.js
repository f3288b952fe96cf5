// Stand-in for the inspection platform (keyer.system.remoteUrl): serves only the calls that
// InspectionRemoteImpl makes, working out each reply from the call and from platform.json
// (plans, and the nodes of each line). Inspection records and matters are kept in memory.
// Usage: node platform.js [port]   (default 8090)
const http = require('http');
const path = require('path');
const data = require(path.join(__dirname, 'platform.json'));

const port = Number(process.argv[2] || 8090);
const checks = new Map();
const matters = [];
// matter ids stay unique across restarts of the stand-in
let nextMatterId = Date.now();

const ok = (result) => ({code: 1000, msg: 'success', result});
const page = (records) => ({records, total: records.length});

function handle(method, url, body) {
    const route = `${method} ${url.pathname}`;
    let m;
    if (route === 'POST /cent-security/security/patrolling-plan') {
        return ok(page(data.plans.filter((p) => p.userId === Number(body.userId) && p.projectId === Number(body.projectId))));
    }
    if ((m = route.match(/^GET \/cent-security\/security\/patrolling-plan\/info\/(\d+)$/))) {
        const plan = data.plans.find((p) => p.id === Number(m[1]));
        return plan ? ok(plan) : {code: 1404, msg: `计划不存在: ${m[1]}`, result: null};
    }
    if ((m = route.match(/^GET \/cent-security\/security\/patrolling-plan\/nodes\/(\d+)$/))) {
        return ok(page(data.lines[m[1]] || []));
    }
    if (route === 'POST /cent-security/security/plan-check/saveOrUpdatePatrolPlanCheck') {
        body.forEach((record) => checks.set(record.id, record));
        return ok(body.length);
    }
    if (route === 'POST /cent-order/matter-info/add-matter') {
        const matter = {...body, matterId: nextMatterId++, matterStatus: 0};
        matters.push(matter);
        return ok(matter.matterId);
    }
    if (route === 'GET /cent-order/matter-info/add-matter') {
        const q = url.searchParams;
        const pageNum = Number(q.get('pageNum') || 1);
        const pageSize = Number(q.get('pageSize') || 10);
        const found = matters.filter((w) => w.projectId === Number(q.get('projectId'))
            && w.matterStatus === Number(q.get('matterStatus') || 0));
        return ok({...page(found.slice((pageNum - 1) * pageSize, pageNum * pageSize)), total: found.length});
    }
    return null;
}

http.createServer((req, res) => {
    let raw = '';
    req.on('data', (chunk) => raw += chunk);
    req.on('end', () => {
        console.log(`${new Date().toISOString()} ${req.method} ${req.url} userId=${req.headers.userid} projectId=${req.headers.projectid} ${raw}`);
        let reply;
        try {
            reply = handle(req.method, new URL(req.url, 'http://localhost'), raw ? JSON.parse(raw) : {});
        } catch (e) {
            reply = {code: 1400, msg: e.message, result: null};
        }
        res.writeHead(reply ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'});
        res.end(JSON.stringify(reply || {code: 1404, msg: `no such endpoint: ${req.method} ${req.url}`, result: null}));
    });
}).listen(port, '127.0.0.1', () => console.log(`inspection platform stand-in on 127.0.0.1:${port}`));
